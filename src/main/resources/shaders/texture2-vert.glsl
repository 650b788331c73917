#version 150
// Texture2: transforms the quad, passes uv, colour and alpha on.
in vec3 in_Position;
in vec3 in_Color;
in float in_Alpha;
in vec2 in_UV;
uniform mat4 uni_VP, uni_M;
out vec4 v_Color;
out vec2 v_UV;
void main() {
    v_Color = vec4(in_Color, in_Alpha);
    v_UV = in_UV;
    gl_Position = uni_VP * uni_M * vec4(in_Position, 1.0);
}
