#version 150
// Burn: the lit texture dissolved where the noise is under uni_burn, with a glowing orange edge.
in vec3 v_Normal;
in vec2 v_UV;
uniform sampler2D uni_texture0, uni_texture2;
uniform float uni_burn;
out vec4 out_Color;
void main() {
    float n = texture(uni_texture2, v_UV).r;
    if (n < uni_burn) discard;
    float d = max(dot(normalize(v_Normal), normalize(vec3(1.0))), 0.0);
    out_Color = n < uni_burn + 0.1 ? vec4(1.0, 0.5, 0.1, 1.0) * 2.0 : texture(uni_texture0, v_UV) * vec4(vec3(0.3 + 0.7 * d), 1.0);
}
