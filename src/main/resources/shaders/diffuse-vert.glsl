#version 150
// Diffuse: per-vertex ambient plus directional light, uv passed on.
in vec3 in_Position;
in vec2 in_UV;
in vec3 in_Normal;
uniform mat4 uni_VP, uni_M;
uniform vec3 uni_objectColor, uni_ambient, uni_lightColor, uni_lightDirection;
out vec3 v_Light;
out vec2 v_UV;
void main() {
    float d = max(dot(normalize(mat3(uni_M) * in_Normal), uni_lightDirection), 0.0);
    v_Light = uni_objectColor * (uni_ambient + uni_lightColor * d);
    v_UV = in_UV;
    gl_Position = uni_VP * uni_M * vec4(in_Position, 1.0);
}
